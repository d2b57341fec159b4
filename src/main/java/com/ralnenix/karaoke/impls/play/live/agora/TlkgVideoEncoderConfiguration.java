/*
 * Agora VideoEncoderConfiguration subclass that adds fixed 720x480 dimensions and two factory
 * methods. It also has constructors that pass their arguments straight to the superclass.
 */
package com.ralnenix.karaoke.impls.play.live.agora;

import io.agora.rtc.video.VideoEncoderConfiguration;

public class TlkgVideoEncoderConfiguration extends VideoEncoderConfiguration
{

    public TlkgVideoEncoderConfiguration(int width, int height, FRAME_RATE frameRate, int bitrate, ORIENTATION_MODE orientationMode) {
        super(width, height, frameRate, bitrate, orientationMode);
    }

    public TlkgVideoEncoderConfiguration(VideoDimensions dimensions, FRAME_RATE frameRate, int bitrate, ORIENTATION_MODE orientationMode) {
        super(dimensions, frameRate, bitrate, orientationMode);
    }

 /**
  * Shared by both factory methods, so changing these constants changes the encoding size for both
  * audience and broadcaster.
  */
 public static final   int WIDTH=720;
    public static final   int HEIGHT=480;

   /**
    * Builds a 720x480, 15 fps configuration with bitrate argument 0 and adaptive orientation mode.
    */
   public static final TlkgVideoEncoderConfiguration getAudienceVideoEncoderConfiguration(){
       return new TlkgVideoEncoderConfiguration(WIDTH,HEIGHT,
               FRAME_RATE.FRAME_RATE_FPS_15
               ,0
               ,ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE);
      }

    /**
     * Returns the same settings as getAudienceVideoEncoderConfiguration; the two can be changed
     * separately later.
     */
    public static final TlkgVideoEncoderConfiguration getBroadcasterVideoEncoderConfiguration(){
        return new TlkgVideoEncoderConfiguration(WIDTH,HEIGHT,
                FRAME_RATE.FRAME_RATE_FPS_15
                ,0
                ,ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE);
    }



    private int[] getPublicMin(int a,int b){

        int result[]={3,2};
        try {
            int gcd = get_gcd(a, b);
            result[0]=a/gcd;
            result[1]=b/gcd;

        } catch (Exception e) {
            e.printStackTrace();
        }


        return result;
    }

    private int get_gcd(int m, int n) {
        if(m < n) {
            int t;
            t = m;
            m = n;
            n = t;
        }
        int gcd = 0;
        if(m % n == 0) {
            gcd = n;
        }

        while((m %= n) > 0) {
            if(m < n) {
                int t;
                t = m;
                m = n;
                n = t;
            }
            if(m % n == 0) {
                gcd = n;
            }
        }
        return gcd;
    }

}
