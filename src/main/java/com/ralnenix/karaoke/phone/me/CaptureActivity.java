package com.ralnenix.karaoke.phone.me;

import com.ralnenix.karaoke.phone.BaseActivity;

/**
 * The QR code scanner page, started with "pageType" for result code 7 and answering with result
 * 294 and the decoded text as "result". The camera preview and the decoding are the scan job's;
 * the main page and the discover tab only need the page declared.
 */
public class CaptureActivity extends BaseActivity {
}
