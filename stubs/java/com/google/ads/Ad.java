// Stand-in for AdMob's Ad: no ad service is reached here.
package com.google.ads;

public interface Ad {
}
