/*
 * Holds relative directory paths for saved pictures and voice recordings.
 */
package com.frame.imagelistdownTool;

public class ImageAgreement {
    public final static String savepath =  "data/selneria/pic/" ;
    public final static String voicesavepath = "data/selneria/voice/";
}
