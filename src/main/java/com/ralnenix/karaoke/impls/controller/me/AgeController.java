package com.ralnenix.karaoke.impls.controller.me;

/**
 * Controller of the age page: a ProfileFieldController.
 */
public class AgeController extends ProfileFieldController {
}
