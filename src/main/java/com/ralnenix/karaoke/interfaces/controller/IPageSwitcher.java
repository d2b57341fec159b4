/*
 * Declares one navigator that controllers reach through their listeners' getPageSwitcher. It
 * opens, closes, pops, refreshes, replaces, hides, finishes, resumes and suspends pages, shows
 * dialogs and loading, empty and error states, and manages the whole page stack. Most operations
 * come as a family of methods that differ only in how the target is named: nothing for the current
 * page, an int pageId, one or two String tags, or a URL. Arguments are positional and often share
 * a type, so every call must keep the declared order.
 */
package com.ralnenix.karaoke.interfaces.controller;

import android.support.v4.app.Fragment;

import com.ralnenix.karaoke.impls.model.PasswordSettingInfo;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityCompleteModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IFamilyAllInfoModel;
import com.ralnenix.karaoke.interfaces.model.IFamilyLabelModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.IRecordFinishModel;
import com.ralnenix.karaoke.interfaces.model.IRedPacketInfoModel;
import com.ralnenix.karaoke.interfaces.model.im.IIMMessageModel;

import java.util.ArrayList;
import java.util.HashMap;

public interface IPageSwitcher {

    void showSettingPage();

    void goBack();

    /** Closes the current page. */
    void back();

    void openNickName(String titleText, String content);

    void showSuccessPage();

    /**
     * Three ints follow the name. Because they share a type, swapping start, end and flag compiles
     * without any error.
     */
    void showPageWithNameRange3(int pageId, String arg2, int start, int end, int flag);

    /**
     * Four ints and a boolean follow the String. A swapped pair of ints still compiles.
     */
    void showPageWithNameFlags(int pageId, String arg2, int flag1, boolean flag2, int flag3, int flag4);

    void showPageWithNameAndId(int pageId, String name, String id);

    /**
     * Two Strings then an int, so id and threadId can be swapped without a compile error.
     */
    void showPageWithNameIdCount(int pageId, String id, String threadId, int count);

    void showPageWithNameIdRange(int pageId, String id, String arg3, int start, int end);

    void showUgcPage(int type, String id, String arg3, ICommunityUgcModel model);

    /**
     * This and showPageWithSixStrings take only Strings after pageId, so the argument order alone
     * tells the values apart.
     */
    void showPageWithThreeStrings(int pageId, String s1, String s2, String s3);

    void showPageWithSixStrings(int pageId, String s1, String s2, String s3, String s4, String s5);

    /**
     * startIndex is a position in list, which is an ArrayList of Strings passed with a tag.
     */
    void showPageWithList(int pageId, String tag, ArrayList<String> list, int startIndex);

    void showPageWithFlags(int pageId, boolean flag1, int num1, boolean flag2);

    /**
     * Two int ids plus the chat kind as an IIMMessageModel.ChatType value.
     */
    void showChatPage(int pageId, int targetId, int type, IIMMessageModel.ChatType chatType);

    void showRedPacketPage(int type, IRedPacketInfoModel redPacketInfo);

    /**
     * Shows a Fragment the caller builds, with an index and a container id. hasPageId and pageId
     * are passed as a pair, as they also are in showFragmentWithFlag.
     */
    void showFragmentPage(Fragment fragment, int index, int containerId, boolean hasPageId, int pageId);

    void showFragmentWithFlag(Fragment fragment, int paramTo, boolean hasPageId, int pageId);

    void reloadPage();

    void showSongPage(IMvLibSongModel songModel);

    void showSongPageWithTitle(IMvLibSongModel songModel, String source);

    void showFamilyPage(IFamilyAllInfoModel familyInfo);

    void showFamilyPageWithTab(IFamilyAllInfoModel familyInfo, int tabIndex);

    /**
     * Seven parameters, four of them booleans, so each call must keep the declared order.
     * showSongPlayerWithIndex takes eight, with a different mix.
     */
    void showSongPlayer(IMvLibSongModel songModel, boolean autoPlay, boolean fromHistory, int startSection,
                        boolean canRecord, int sourceType, boolean needScore);

    void showSongPlayerWithIndex(IMvLibSongModel songModel, boolean fromController, boolean arg2, int index,
                                 boolean arg4, int arg5, boolean arg6, int arg7);

    void showRedPacketDetail(IRedPacketInfoModel redPacketInfo);

    /**
     * The coordinates are boxed Double values, so null compiles for them, while distance is a
     * primitive int.
     */
    void showMapPage(Double longitude, Double latitude, int distance);

    void showPageByUrl(String url);

    void showPageUrlWithId(String url, int id);

    void showPageUrlIdName(String url, int id, String name);

    /**
     * Takes a PasswordSettingInfo model between a URL and further Strings and an int, in fixed
     * order.
     */
    void showPageWithModel(String url, PasswordSettingInfo model, String text, String strArg1, int intArg, String strArg2);

    void showPageUrlTitle(String url, String title);

    void showPageUrlTitleId(String url, String title, int id);

    void showPageUrlTitleRange(String url, String title, int start, int end);

    void showPageUrlTitleFlag(String url, String title, int flag, boolean isFlag);

    void showPageThreeStr(String str1, String str2, String str3);

    void showPageFourStr(String str1, String str2, String str3, String str4);

    /**
     * Eleven positional parameters, nine Strings and two ints, the longest signature in this
     * interface. A misplaced String still compiles.
     */
    void showPageLongForm(String title, String str2, String str3, String str4, String str5, String str6, int intArg, String str7, String str8, int intArg2, String str9);

    void showPageStrFlag(String str1, String str2, String str3, String str4, boolean flag);

    /**
     * Nine parameters: four Strings, a boolean, three more Strings and an int.
     */
    void showPageFullForm(String str1, String str2, String str3, String str4, boolean isFlag, String str5, String str6, String str7, int num);

    void showPageStrBoolRange(String url, String title, boolean lazyLoad, int start, int end);

    void showFamilyLabelPage(ArrayList<IFamilyLabelModel> labels);

    void showPageListIndex(ArrayList<String> urls, int listIndex);

    void showPageListRange(ArrayList<ICommunityUgcModel> songlist, int index, int pageType);

    void showPageListRange3(ArrayList<ICommunityUgcModel> songlist, int index, int pageType, int sourceId);

    void showSongList(ArrayList<IMvLibSongModel> songlist, IMvLibSongModel fromController, boolean isRecord);

    /**
     * Takes a String list and an Integer list together with currentIndex and count.
     */
    void showPageTwoLists(ArrayList<String> urls, ArrayList<Integer> types, int currentIndex, int count);

    /**
     * Data is an untyped String-to-Object HashMap, so the compiler checks none of the value types.
     */
    void showPageMap(HashMap<String, Object> data, int mode);

    void showPageMapList(ArrayList<HashMap<String, String>> items, int index);

    void showPageIntList(ArrayList<Integer> ids, int index, int type, int count);

    void showSongListFlags(ArrayList<IMvLibSongModel> songlist, IMvLibSongModel selectedSong, boolean flag1, boolean flag2);

    /**
     * The close family: no target, one pageId, two ids, two ids plus a mode, an id with a tag, or
     * an id with two tags.
     */
    void closePage();

    void closePageAt(int pageId);

    void closePagePair(int pageId, int targetPageId);

    void closePageTriple(int pageId, int targetPageId, int mode);

    void closePageStr(int pageId, String tag);

    void closePageStrPair(int pageId, String tag, String targetTag);

    /**
     * The show family keyed by ints and Strings, from a bare pageId up to an id with two Strings
     * and two more ints.
     */
    void showPageAt(int pageId);

    void showPageIdPair(int pageId, int i);

    void showPageTriple(int pageId, int i, int pageId2);

    void showPageIdStr(int pageId, String s1);

    void showPageIdStrInt(int pageId, String s1, int i);

    void showPageIdTwoStr(int pageId, String s1, String s2);

    void showPageIdTwoStrInt(int pageId, String s1, String s2, int pageId2);

    void showPageIdTwoStrRange(int pageId, String s1, String s2, int pageId2, int pageId3);

    void showPageStr(String s1);

    /**
     * Here pageId is a String, unlike the int pageId used elsewhere in this interface.
     */
    void showPageTwoStr(String pageId, String s2);

    /**
     * The refresh family. Its URL forms sit further down, beside the pop methods.
     */
    void refreshPage();

    void refreshPageAt(int pageId);

    void refreshPagePair(int pageId, int pageId2);

    void refreshPageStr(int pageId, String s1);

    void refreshPageStrPair(int pageId, String s1, String s2);

    /**
     * The pop family, in int, String and URL forms.
     */
    void popPage();

    void closePageByUrl(String url);

    void closePageUrlPair(String url, String url2);

    void popPageAt(int i);

    void popPagePair(int pageId, int pageId2);

    void popPageStr(int pageId, String s1);

    void popPageStrPair(int pageId, String s1, String s2);

    void refreshPageUrl(String url);

    void popPageUrl(String initialUrl);

    void popPageUrlPair(String url, String url2);

    void refreshPageUrlPair(String url, String pageType);

    /**
     * The replace family: current page, one or two ids, an id with a tag, or a URL with a data
     * type.
     */
    void replacePage();

    void replacePageAt(int pageId);

    void replacePagePair(int pageId, int pageId2);

    void replacePageStr(int pageId, String s1);

    void replacePageUrl(String url);

    void replacePageUrlPair(String url, String dataType);

    /**
     * The dialog family, keyed by nothing, an id, an id with a count, or one or two URLs.
     */
    void showDialogPage();

    void showDialogAt(int pageId);

    void showDialogPair(int pageId, int dialogCount);

    void showDialogUrl(String url);

    void showDialogUrlPair(String url, String url2);

    void hidePage();

    void hidePageAt(int pageId);

    void hidePagePair(int pageId, int pageId2);

    void hidePageUrl(String url);

    void hidePageUrlPair(String url, String url2);

    void finishPage();

    void finishPageAt(int pageId);

    void finishPagePair(int pageId, int pageId2);

    void finishPageUrl(String url);

    void resumePage();

    void resumePageAt(int pageId);

    void resumePagePair(int pageId, int textId);

    void resumePageUrl(String url);

    void showHelpPage();

    void showAboutPage();

    /**
     * Loading can be started and stopped either on the current page or on a page picked by id.
     */
    void startLoading();

    void startLoadingAt(int pageId);

    void stopLoading();

    void stopLoadingAt(int pageId);

    void showEmptyPage();

    void showEmptyPageAt(int containerId);

    void showErrorPage();

    void showErrorPageAt(int containerId);

    void showNetworkError();

    void showLoginRequired();

    void showFollowPage();

    void showRetryPage();

    void showTimeoutPage();

    void showEmptyState();

    /**
     * These five calls act on every page at once rather than on one target.
     */
    void clearPageStack();

    void resetPageStack();

    void pauseAllPages();

    void resumeAllPages();

    void releaseAllPages();

    void showMyPage();

    void showAccountPage();

    void showSearchPage();

    void showRankPage();

    void showLivePage();

    void showMessagePage();

    void showProfilePage();

    void showFriendPage();

    void showFansPage();

    void showHotPage();

    void showFeedbackPage();

    void showLoginPage();

    void showRegistPage();

    void showGiftBoxPage();

    void showPageById(int sex);

    void showPageWithTab(int ugcId, int activityCreatorId);

    void showPageWithIds(int userId, int ugcId, int sex);

    void showPageWithTitleAndCount(int id, int stepId, String phone, int year);

    void showPageWithTwoStrings(int requestCode, int id, String role, String month);

    void showPageWithExtra(int requestCode, int id, String name, String img, int type);

    void showPageWithFlag(int type, int paperId, boolean editable);

    void showPageIdStrRange(int id, String period, int step, int type);

    /**
     * After the Fragment come a song, two booleans, an int and a boolean, so the order carries the
     * meaning.
     */
    void showFragmentSong(Fragment fragment, IMvLibSongModel recordSong, boolean xbLiveEdit, boolean isOnlineLevel, int headsetExist, boolean qingChang);

    void showFragmentRecord(Fragment fragment, IRecordFinishModel recordFinishModel);

    /**
     * Takes the same arguments as showFragmentRecord plus one trailing boolean.
     */
    void showFragmentRecordFlag(Fragment fragment, IRecordFinishModel recordFinishModel, boolean typeCOn);

    void showActivityComplete(ICommunityActivityCompleteModel completeActivityModel, String activityPassword, boolean isEducation);

    void showPageIdStrRange2(int lotteryMultiple, String propName);

    void showPageIdStrInt2(int id, String img, int type);

    void showPageIdStrRange3(int id, String name, int type, int flag, int rankType);

    void showPageTwoStr2(String subIdString, String topIdString);

    /**
     * The suspend family, keyed by nothing, an int id or a String.
     */
    void suspendPage();

    void suspendPageAt(int id);

    void suspendPageUrl(String tlId);

}
