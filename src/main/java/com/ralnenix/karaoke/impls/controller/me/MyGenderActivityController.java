package com.ralnenix.karaoke.impls.controller.me;

/**
 * Controller of the gender page: a ProfileFieldController.
 */
public class MyGenderActivityController extends ProfileFieldController {
}
