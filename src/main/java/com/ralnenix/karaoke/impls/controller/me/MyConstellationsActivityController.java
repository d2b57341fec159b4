package com.ralnenix.karaoke.impls.controller.me;

/**
 * Controller of the constellation page: a ProfileFieldController.
 */
public class MyConstellationsActivityController extends ProfileFieldController {
}
