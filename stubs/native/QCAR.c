/*
 * Stand-in for QCAR's native library (libQCAR.so), which IkeQCarActivity loads before the game's.
 * It is empty: the Java stand-in com.qualcomm.QCAR.QCAR needs nothing native.
 */
