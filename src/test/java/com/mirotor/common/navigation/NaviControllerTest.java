/*
 * Tests NaviController, the singleton client that binds to the navigation service and forwards
 * commands, queries and listener registrations to it. Before each test, Robolectric is set to hand
 * a fresh NavigationStandIn to the controller's bind intent. The connection is then delivered only
 * when the main looper is idled. Commands change the service's private fields, which the tests
 * read back by reflection, and listener callbacks are collected into lists. The last two tests
 * check behaviour before the connection exists: commands are held and replayed in order, and
 * queries answer defaults.
 */
package com.mirotor.common.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.mirotor.common.navigation.internal.INaviGuideInfoListener;
import com.mirotor.common.navigation.internal.INaviMomentListener;
import com.mirotor.common.navigation.internal.NaviGuideInfo;
import com.mirotor.home.NavigationStandIn;
import com.mobvoi.android.common.navigation.FusedLocation;
import com.mobvoi.android.common.navigation.NaviInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NaviControllerTest {
    /**
     * Same longitude, 0.01 degrees of latitude apart: about 1109 m, the distance the guide info
     * test expects.
     */
    private static final FusedLocation HOME = new FusedLocation(31.2304, 121.4737);
    private static final FusedLocation COMPANY = new FusedLocation(31.2404, 121.4737);
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the listeners below in order of arrival. The tests read them right after a
     * command, so each callback must arrive before that command returns.
     */
    private final List<Integer> moments = new ArrayList<>();
    private final List<NaviGuideInfo> guideInfos = new ArrayList<>();
    private NavigationStandIn service;
    private NaviController controller;

    /**
     * Extends Stub so the listener is a Binder that can be passed through the AIDL interface.
     */
    private final INaviMomentListener momentListener = new INaviMomentListener.Stub() {
        @Override
        public void onNaviMoment(int moment) {
            moments.add(moment);
        }
    };

    private final INaviGuideInfoListener guideInfoListener = new INaviGuideInfoListener.Stub() {
        @Override
        public void onGuideInfoChange(NaviGuideInfo info) {
            guideInfos.add(info);
        }
    };

    @Before
    public void bindStandIn() {
        // The controller is a process-wide singleton: each test starts from a new one.
        ReflectionHelpers.setStaticField(NaviController.class, "sInstance", null);
        // A new service object per test, so navigation state and registered listeners never carry
        // over from an earlier test.
        service = new NavigationStandIn(HOME, COMPANY);
        // Robolectric returns this service only for a bind whose intent matches this action and
        // package. If the controller's intent differs, the tests never connect.
        Intent intent = new Intent("com.mirotor.navi.ACTION_BIND_NAVISERVICE").setPackage("com.mirotor.home");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.mirotor.home", "NaviService"), service);
        // Only creates the instance; binding starts with init.
        controller = NaviController.getInstance();
    }

    /**
     * Runs pending main-looper work, which is where Robolectric delivers the service connection.
     * Until then the controller has no service.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a private field of the service by reflection. The caller's type argument is not
     * checked, so a wrong one fails with ClassCastException where it is used.
     */
    private <T> T kept(String field) {
        return ReflectionHelpers.getField(service, field);
    }

    @Test
    public void singletonBindsOnInitAndUnbindsOnUnInit() {
        assertSame(controller, NaviController.getInstance());
        // init returns the same singleton, so calls can be chained.
        assertSame(controller, controller.init(app));
        idle();
        controller.openApp();
        // openApp sets the service's foreground flag, and the query reads it back through the
        // connection.
        assertTrue(controller.isNaviForeground());

        controller.unInit(app);
        // unInit releases the one connection made by init.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void commandsReachTheService() {
        controller.init(app);
        idle();
        // Four-argument form with an empty way-point list. The destination is compared by latitude
        // rather than by identity.
        controller.startNavi(HOME, Collections.<FusedLocation>emptyList(), COMPANY, "fastest");
        assertEquals(COMPANY.getLatitude(), controller.getDestinationInfo().getLatitude(), 0);
        controller.goHome();
        // goHome and goCompany navigate to the points given to the service, so the same instances
        // come back.
        assertSame(HOME, controller.getDestinationInfo());
        controller.goCompany();
        assertSame(COMPANY, controller.getDestinationInfo());
        // The service clears its destination on exit, so isNavigating turns false.
        controller.exitNavigation();
        assertFalse(controller.isNavigating());

        controller.enterOverview();
        controller.zoomAmap(true);
        controller.changeViewModel(2);
        controller.changeDayNightModel(1);
        controller.recalculateRoute(4);
        // exitOverview resets only the overview flag; the zoom, modes and route preference set
        // above stay as they were.
        assertTrue(this.<Boolean>kept("mOverview"));
        controller.exitOverview();
        assertFalse(this.<Boolean>kept("mOverview"));
        assertTrue(this.<Boolean>kept("mZoomed"));
        // The field comes back boxed; the cast unboxes it before comparing.
        assertEquals(2, (int) kept("mViewMode"));
        assertEquals(1, (int) kept("mDayNightMode"));
        assertEquals(4, (int) kept("mRoutePreference"));
    }

    @Test
    public void registeredListenersHearTheServiceUntilRemoved() {
        controller.init(app);
        idle();
        controller.addGuideInfoListener(guideInfoListener);
        controller.addNaviMomentListener(momentListener);
        controller.goCompany();
        controller.exitNavigation();
        // goCompany sends one guide info, measured from home because no start point is given, plus
        // a START moment. exitNavigation adds only an END moment.
        assertEquals(1, guideInfos.size());
        // Expected about 1109 m, within a tolerance of 2 m.
        assertEquals(1109, guideInfos.get(0).mRouteRemainDis, 2);
        assertEquals(List.of(INaviMomentListener.MOMENT_START, INaviMomentListener.MOMENT_END), moments);

        // After removal, goHome still navigates but no callback reaches the lists, so the counts
        // stay at 1 and 2.
        controller.removeGuideInfoListener(guideInfoListener);
        controller.removeNaviMomentListener(momentListener);
        controller.goHome();
        assertEquals(1, guideInfos.size());
        assertEquals(2, moments.size());
    }

    @Test
    public void queriesAnswerFromTheService() {
        controller.init(app);
        idle();
        // Before any navigation the service reports no navigation, no foreground and a null
        // destination.
        assertFalse(controller.isNavigating());
        assertFalse(controller.isNaviForeground());
        assertNull(controller.getDestinationInfo());
        // Only an end point is given. Starting a navigation also brings the service to the
        // foreground, so both flags turn true.
        controller.startNavi(new NaviInfo(COMPANY, null, null, null));
        assertTrue(controller.isNavigating());
        assertTrue(controller.isNaviForeground());
        assertSame(COMPANY, controller.getDestinationInfo());
    }

    @Test
    public void commandsBeforeTheConnectionAreReplayedInOrderWithTheirArguments() {
        // No idle before these calls, so none of them reaches the service yet.
        controller.init(app);
        controller.addNaviMomentListener(momentListener);
        controller.startNavi(new NaviInfo(COMPANY, HOME, null, null));
        controller.zoomAmap(true);
        controller.changeViewModel(3);
        controller.exitNavigation();
        assertTrue(moments.isEmpty());

        // The connection arrives here. The held calls run in the order made: the listener
        // registration comes before startNavi, so START then END are heard, and the zoom and
        // view-mode arguments arrive intact.
        idle();
        assertEquals(List.of(INaviMomentListener.MOMENT_START, INaviMomentListener.MOMENT_END), moments);
        assertTrue(this.<Boolean>kept("mZoomed"));
        assertEquals(3, (int) kept("mViewMode"));
    }

    @Test
    public void queryBeforeTheConnectionAnswersTheDefaultAndStartsTheBind() {
        controller.init(app);
        // The service is driven directly, so it is already navigating while the controller is
        // unconnected.
        service.startNavi(new NaviInfo(HOME, null, null, null));
        // Queries made before the connection do not wait for it; they answer false and null.
        assertFalse(controller.isNavigating());
        assertNull(controller.getDestinationInfo());
        assertFalse(controller.isNaviForeground());
        // Four connections: one from init plus one for each of the three queries made while
        // unconnected.
        assertEquals(4, shadowOf(app).getBoundServiceConnections().size());

        // Once connected, the answer comes from the service, which was already navigating.
        idle();
        assertTrue(controller.isNavigating());
    }
}
