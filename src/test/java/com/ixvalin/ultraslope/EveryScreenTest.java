/*
 * Signs in a user who has one friend and one group, then opens every activity the package manager
 * declares, one at a time, and collects the ones that fail. Screens that need extras get an intent
 * built from real server objects (the friend, the group, the first prompt catalog and issue). Each
 * screen gets about a second of main-looper time, more while a dialog is up, and then has its
 * content view checked. The Country screen runs first, and chooseCityWithDistricts then fills
 * AreaManager's selections so the Province, City and Region screens that follow have a choice to
 * list. All failures are gathered and asserted together at the end.
 */
package com.ixvalin.ultraslope;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hyphenate.easeim.section.chat.activity.*;
import com.hyphenate.easeim.section.chat.fragment.GroupMapModeActivity;
import com.hyphenate.easeim.section.group.activity.*;
import com.hyphenate.easeui.app.BigImageActivity;
import com.hyphenate.easeui.app.BigImageEntity;
import com.hyphenate.easeui.domain.EaseUser;
import com.ixvalin.ultraslope.biz.AreaManager;
import com.ixvalin.ultraslope.data.response.HelpUphillGuideResponse;
import com.ixvalin.ultraslope.ui.WebActivity;
import com.ixvalin.ultraslope.ui.home.*;
import com.ixvalin.ultraslope.ui.login.*;
import com.ixvalin.ultraslope.ui.mine.*;
import com.ralnoria.common.data.local.Constant;
import com.ralnoria.common.data.response.UserResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** From the launcher and a sign-in, every activity the manifest declares opens with its layout. */
@RunWith(RobolectricTestRunner.class)
public class EveryScreenTest {
    @Test
    public void everyDeclaredScreenOpensAfterSignIn() throws Exception {
        // With the choreographer paused, frame callbacks stay queued while the looper is idled
        // below, so no screen's animation loop can keep the idle loop busy.
        ShadowChoreographer.setPaused(true);   // BluetoothBoot's search waves spawn each other endlessly
        MapFixture f = new MapFixture();
        // Bob is placed 0.01 degrees from Ann in both latitude and longitude, so the two users are
        // close neighbours on the map.
        JsonObject me = f.user("Ann", 30.0, 120.0), bob = f.user("Bob", 30.01, 120.01);
        f.befriend(me, bob);
        // The friend's id is Bob's IM id, and the group is owned by Ann with that IM id as its
        // only listed member.
        String friend = bob.get("imId").getAsString(), group = groupOf(me, "Slope", friend);
        // Both items come from the first page Ann's token can list, so their ids and names are
        // real server values for the guide screens.
        JsonObject catalog = first(f.server, "app/prompts-catalogs", me), issue = first(f.server, "app/prompts-issues", me);
        AppDriver app = MapFixture.signIn(me, 30.0, 120.0);
        Context c = app.app();
        BigImageEntity image = new BigImageEntity();
        // The image URL is built on the local server's host rather than any outside address.
        image.setRemoteUrl(f.server.host + "/none.png");
        // Screens whose own newIntent/actionStart passes extras: the intent it builds (ids of real server objects).
        Map<Class<?>, Intent> extras = new HashMap<>();
        // A chatType of 1 goes with the friend's IM id, while the group intent on the next line
        // uses 2 with the group id.
        extras.put(ChatActivity.class, new Intent().putExtra("conversationId", friend).putExtra("chatType", 1));
        extras.put(UpHillModeChatActivity.class, new Intent().putExtra("conversationId", group).putExtra("chatType", 2));
        extras.put(SingleChatSetActivity.class, new Intent().putExtra("toChatUsername", friend));
        extras.put(PickAtUserActivity.class, new Intent().putExtra("groupId", group));
        extras.put(GroupAddContactsActivity.class, new Intent().putExtra("groupId", group).putExtra("isOwner", true));
        extras.put(GroupDelContactsActivity.class, new Intent().putExtra("groupId", group));
        extras.put(GroupDetailActivity.class,
                new Intent().putExtra("groupId", group).putExtra("memobers", new String[]{bob.get("id").getAsString()}));
        extras.put(com.hyphenate.easeim.section.contact.activity.ContactDetailActivity.class,
                new Intent().putExtra("user", new EaseUser(friend)).putExtra("isFriend", true));
        // Bob's server JSON is turned into a UserResponse with Gson, so the screen receives the
        // same fields the server sent.
        extras.put(MapTalkUserActivity.class, MapTalkUserActivity.newIntent(c, List.of(new Gson().fromJson(bob, UserResponse.class))));
        extras.put(UphillUserActivity.class, UphillUserActivity.newIntent(c, group, new String[]{bob.get("id").getAsString()}));
        extras.put(GroupMapModeActivity.class, GroupMapModeActivity.newIntent(c, group, "Slope"));
        // These five group screens all read the group id under the single key "id".
        for (Class<?> g : List.of(GroupAllMemberActivity.class, GroupChatMuteActivity.class, GroupManagerActivity.class,
                GroupOwnerTransferActivity.class, JoinMessageActivity.class)) {
            extras.put(g, new Intent().putExtra("id", group));
        }
        extras.put(GroupQrCodeActivity.class, GroupQrCodeActivity.newIntent(c, group, "Slope"));
        extras.put(ModifyGroupAnnouncementActivity.class, ModifyGroupAnnouncementActivity.newIntent(c, group, true));
        extras.put(ModifyGroupNameActivity.class, ModifyGroupNameActivity.newIntent(c, group, "Slope"));
        extras.put(SelectContactActivity.class, SelectContactActivity.newIntent(c, new EaseUser(friend), "1", null));
        extras.put(SelectGroupActivity.class, SelectGroupActivity.newIntent(c, new EaseUser(friend), "1", null));
        extras.put(BigImageActivity.class, BigImageActivity.newIntent(c, List.of(image), 0));
        extras.put(WebActivity.class, WebActivity.newIntent(c, "隐私政策", f.server.host + "/"));
        extras.put(OperatorGuideActivity2.class, OperatorGuideActivity2.newIntent(c,
                catalog.get("id").getAsString(), catalog.get("name").getAsString()));
        extras.put(OperatorGuideDetailActivity.class, OperatorGuideDetailActivity.newIntent(c,
                issue.get("id").getAsString(), issue.get("title").getAsString()));
        extras.put(SelectUpHillActivity.class, SelectUpHillActivity.newIntent(c, false));
        extras.put(ForgetPwdSetPwdActivity.class, ForgetPwdSetPwdActivity.newIntent(c, me.get("phone").getAsString(), "123456", "+86"));
        extras.put(SetPwdActivity.class, SetPwdActivity.newIntent(c, me.get("phone").getAsString(), "+86", "123456"));
        extras.put(ModifyFriendNoteActivity.class, ModifyFriendNoteActivity.newIntent(c, bob.get("id").getAsString()));
        extras.put(MuteSetActivity.class, MuteSetActivity.newIntent(c, Constant.MuteSetType.VOICE_TYPE));
        extras.put(UphillGuideActivity.class, UphillGuideActivity.newIntent(c, new HelpUphillGuideResponse()));

        List<String> failed = new ArrayList<>();
        // The list comes from the manifest as the package manager reports it, so a newly declared
        // activity is picked up without editing this test.
        ActivityInfo[] declared = c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Province, City and Region list what the screen before chose: Country goes first, then a choice is made.
        Arrays.sort(declared, Comparator.comparing(i -> !i.name.equals(CountryActivity.class.getName())));
        for (ActivityInfo info : declared) {
            // This sits outside the try, so a declared name with no loadable class ends the whole
            // test rather than being recorded as one failure.
            @SuppressWarnings("unchecked") Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
            // The mapped intent is copied, or an empty one is used, and setClass makes it explicit
            // for this screen. Screens with no entry get no extras at all.
            Intent intent = new Intent(extras.getOrDefault(type, new Intent())).setClass(c, type);
            try {
                // setup() drives the activity through create, start, resume and visible before the
                // idle loop runs.
                ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
                // 1 s of the screen's own work, longer while a (loading) dialog shows, as a user waits
                for (int i = 0; i < 20 || (i < 100 && app.dialog() != null); i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
                    Thread.sleep(5);
                }
                // Only the Country pass fills the area selections, and it does so after Country
                // has loaded, so every later area screen sees them.
                if (type == CountryActivity.class) chooseCityWithDistricts(app);
                ViewGroup content = screen.get().findViewById(android.R.id.content);
                // A null or childless content view means setContentView never inflated anything,
                // which counts as a failure.
                if (content == null || content.getChildCount() == 0) failed.add(info.name + ": no layout");
                // Tearing the screen down before the next one starts keeps one screen's work from
                // running during another's check.
                screen.pause().stop().destroy();
            } catch (Throwable e) {
                failed.add(info.name + ": " + e);
                e.printStackTrace();
            }
            while (shadowOf(app.app()).getNextStartedActivity() != null) ;   // screens it asked for are not followed
        }
        // Comparing with an empty list puts every failing screen and its reason in the assertion
        // message.
        assertEquals("screens failing", List.of(), failed);
    }

    /** As the Country, Province and City screens do when tapped: a city that has districts, its province and country. */
    private static void chooseCityWithDistricts(AppDriver app) throws InterruptedException {
        AreaManager a = AreaManager.getInstance();
        // This allows up to 600 rounds of 50 ms, or 30 s of looper time, each with 50 ms of real
        // sleep so the loading thread can finish.
        for (int i = 0; i < 600 && app.dialog() != null; i++) {   // the address tables load behind a dialog
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // This takes the first city whose region list is not empty. get() throws if no city has
        // districts, and that error is recorded against the Country screen.
        EaseUser city = a.getCityEaseUsers().stream().filter(c -> !a.getRegionEaseUserByCityId(c.getMyId()).isEmpty()).findFirst().get();
        // The province is the one whose id equals the city's parent id; the country on the last
        // line is matched the same way through the province's parent id.
        EaseUser state = a.getStateEaseUsers().stream().filter(p -> p.getMyId().equals(city.getParentId())).findFirst().get();
        a.setSelCityEaseUser(city);
        a.setSelStateEaseUser(state);
        a.setSelCountryEaseUser(a.getCountryEaseUsers().stream().filter(c -> c.getMyId().equals(state.getParentId())).findFirst().get());
    }

    /** The first item of a page the local server lists. */
    private static JsonObject first(TestServer server, String path, JsonObject u) {
        // The request sends the user's token, and the item is read from data.content[0]. An empty
        // page throws from get(0).
        return server.call("GET", path, null, u.get("token").getAsString())
                .getAsJsonObject("data").getAsJsonArray("content").get(0).getAsJsonObject();
    }

    /** A group that user u owns with the given member, made over the local server's IM side; returns its id. */
    private static String groupOf(JsonObject u, String name, String member) {
        // The group is created through this user's IM session, and the id is read from the
        // response's group object.
        return new ImPhone(u).im("groups/create", Map.of("name", name, "members", List.of(member)))
                .getAsJsonObject("group").get("id").getAsString();
    }
}
