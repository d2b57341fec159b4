package com.ralnenix.karaoke.impls.controller.community;

/**
 * The fans of the listener's user, loaded like an attention list.
 */
public class FansController extends AttentionFansController {

    public FansController() {
        super(true);
    }
}
