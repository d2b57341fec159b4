package com.ralnenix.karaoke.impls.business.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralnenix.karaoke.impls.business.StandInServerTest;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.community.ICommunityBusiness;
import com.ralnenix.karaoke.interfaces.business.community.IGetAttentionOrFansListResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetAttentionStatusResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetCommunityUserNearbyListResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetFamilyAuditingMembersListResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetFamilyInfoResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetFamilyMembersListResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetUserListResult;
import com.ralnenix.karaoke.interfaces.business.community.INewMainPageBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityNearbyModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IFamilyMemberModel;
import com.ralnenix.karaoke.interfaces.model.IModel;
import com.ralnenix.karaoke.interfaces.model.INewMainPageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The feed, follows, rankings, nearby users and families through the app's community business,
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommunityBusinessTest extends StandInServerTest {

    private CommunityBusiness loggedIn(int userId) {
        return as(userId, new CommunityBusiness(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void feedShowsWorksOfTwoUsers() throws Exception {
        // No common parameters are set here, so the feed is requested without a session token.
        ICommunityBusiness business = new CommunityBusiness(RuntimeEnvironment.getApplication());
        Listener<INewMainPageBusinessResult> feed = new Listener<>();
        business.getNewMainPageBusiness(0, 0, 0, 0, feed, null);

        Set<Integer> authors = new TreeSet<>();
        for (INewMainPageModel block : feed.await().getMainPageModels()) {
            // Only UGC_DETAIL blocks are kept, since only their items are cast to
            // ICommunityUgcModel below.
            if (block.getType() != INewMainPageModel.MainPageType.UGC_DETAIL) {
                continue;
            }
            for (IModel item : block.getList()) {
                authors.add(((ICommunityUgcModel) item).getUser().getId());
            }
        }
        // The TreeSet drops repeats, so two works by the same author count once; Set.equals
        // compares contents whatever the set's class.
        assertEquals(Set.of(1001, 1002), authors);
    }

    @Test
    public void followAddsToTheFollowingListAndTheirFans() throws Exception {
        // Bob (1002) follows nobody yet; he follows Carol (1003)
        ICommunityBusiness bob = loggedIn(1002);
        Listener<IGetAttentionStatusResult> followed = new Listener<>();
        bob.getAttentionStatus(1003, followed, null);
        // The expected status is the bit union 2 | 4, which is 6.
        assertEquals(2 | 4, followed.await().getStatus());

        Listener<IGetAttentionOrFansListResult> following = new Listener<>();
        bob.getAttentionList(1002, 0, 20, 0, following, null);
        // An exact list: after following Carol, she must be Bob's only follow.
        assertEquals(List.of(1003), ids(following.await().getUsers()));

        Listener<IGetAttentionOrFansListResult> fans = new Listener<>();
        bob.getFansList(1003, 0, 20, 0, fans, null);
        // Uses contains, not equality, since Carol's fans may include users besides Bob.
        assertTrue(ids(fans.await().getUsers()).contains(1002));
    }

    /**
     * Keeps the order of the answer, so callers can assert ranking and member order.
     */
    private static List<Integer> ids(List<ICommunityUserModel> users) {
        List<Integer> ids = new ArrayList<>();
        for (ICommunityUserModel u : users) {
            ids.add(u.getId());
        }
        return ids;
    }

    @Test
    public void wealthRankingListsUsersByTheirCoins() throws Exception {
        Listener<IGetUserListResult> ranking = new Listener<>();
        // Paging starts at offset 0 with up to 20 users; users with equal coins are expected in
        // ascending id order, so 1003, 1004, 1005 and the service account 52902866 close the list.
        new CommunityBusiness(RuntimeEnvironment.getApplication()).getUserList(40, 0, 20, 0, ranking, null);

        // coins: Alice 500, Bob 50, Carol, Erin, Frank and the service account 0
        assertEquals(List.of(1001, 1002, 1003, 1004, 1005, 52902866), ids(ranking.await().getUsers()));
    }

    @Test
    public void nearbyListsUsersNearTheCallersPointOnly() throws Exception {
        // Bob was last seen a few streets away, Carol in another city
        Listener<IGetCommunityUserNearbyListResult> bobSeen = new Listener<>();
        // These first two calls matter for their side effect: the server records each caller's
        // point, Bob at 116.41, 39.91 and Carol at 121.47, 31.23.
        loggedIn(1002).getCommunityUserNearbyList(0, "", 3, 116.41, 39.91, 20, bobSeen, null);
        bobSeen.await();
        Listener<IGetCommunityUserNearbyListResult> carolSeen = new Listener<>();
        loggedIn(1003).getCommunityUserNearbyList(0, "", 3, 121.47, 31.23, 20, carolSeen, null);
        carolSeen.await();

        Listener<IGetCommunityUserNearbyListResult> near = new Listener<>();
        // Alice asks from 116.40, 39.90, which is 0.01 degree from Bob on each axis; Carol is more
        // than 5 degrees away on each axis, and Alice herself is not expected in the list.
        loggedIn(1001).getCommunityUserNearbyList(0, "", 3, 116.40, 39.90, 20, near, null);
        List<Integer> found = new ArrayList<>();
        for (ICommunityNearbyModel m : near.await().getNearbyUsers()) {
            found.add(m.getUser().getId());
        }
        assertEquals(List.of(1002), found);
    }

    @Test
    public void ownerApprovesAnApplicationAndBothAreMembers() throws Exception {
        ICommunityBusiness alice = loggedIn(1001);
        RequestParams params = new RequestParams();
        params.put("name", "Evening Singers");
        params.put("longitude", 116.40);
        params.put("latitude", 39.90);
        params.put("location", "Beijing");
        Listener<IBaseBusinessResult> created = new Listener<>();
        // handleRequest with this name and location creates a family owned by Alice; the answer
        // only needs to succeed.
        alice.handleRequest(params, created, null);
        created.await();
        Listener<IGetFamilyInfoResult> mine = new Listener<>();
        // With 0 as the id, the answer is Alice's own new family, whose id the later calls need.
        alice.getFamilyDetail(0, mine, null);
        int familyId = mine.await().getFamilyInfo().getId();
        assertEquals("Beijing", mine.result.getFamilyInfo().getLocation());

        Listener<IBaseBusinessResult> applied = new Listener<>();
        loggedIn(1002).applyGroup(1002, familyId, "hello", applied, null);
        applied.await();
        Listener<IGetFamilyAuditingMembersListResult> waiting = new Listener<>();
        alice.getFamilyAuditingMembersList(familyId, waiting, null);
        // The first waiting application is Bob's, the only one sent; approval takes its auditing
        // id, not Bob's user id.
        int applyId = waiting.await().getMembers().get(0).getAuditingId();
        Listener<IBaseBusinessResult> agreed = new Listener<>();
        alice.agreeapplyfamily(applyId, agreed, null);
        agreed.await();

        Listener<IGetFamilyMembersListResult> members = new Listener<>();
        alice.getFamilyMembersList(familyId, 0, 20, 0, members, null);
        List<Integer> memberIds = new ArrayList<>();
        for (IFamilyMemberModel m : members.await().getFamilyMembers()) {
            memberIds.add(m.getUser().getId());
        }
        // The owner comes first, then the approved applicant.
        assertEquals(List.of(1001, 1002), memberIds);
    }
}
