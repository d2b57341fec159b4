/*
 * Controller contract with an empty listener and a three-state recording status: start, pause and
 * finish.
 */
package com.ralnenix.karaoke.interfaces.controller;

public interface ICreateVideoMvCardController extends IBaseController {

    interface ICreateVideoMvCardControlListener {
    }

    enum RecordStatus {
        record_start,
        record_pause,
        record_finish
    }

}
