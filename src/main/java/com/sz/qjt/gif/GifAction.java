package com.sz.qjt.gif;

/** 
 * Callback interface for receiving GIF parsing results.
 * Note: You need to implement your own display function 
 */  
public interface GifAction {  
  
    /** 
     * Called with the result of parsing the GIF.
     * @param parseStatus false if the source could not be found or read
     * @param frameIndex index of the parsed frame
     */  
    public void parseOk(boolean parseStatus, int frameIndex);  
}
