/*
 * Before each test, the shared TripStateMachine's analytics are routed into an in-memory list. The
 * machine is then driven from both resets through the toolbar WAV button and its positive
 * confirmation into RequestingWavToggleInOriginState. Each test dispatches a
 * WavToggleUpdateResponseEvent that carries an account parsed from JSON, then checks the single
 * wav_toggle event log for its is_wav and source parameters. After each test the tracker from
 * AnalyticsComponent is put back, because the machine is shared between tests.
 */
package via.rider.statemachine.analytics.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import via.rider.analytics.AnalyticsComponent;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.statemachine.TripStateMachine;
import via.rider.statemachine.events.idle.ResetDestinationEvent;
import via.rider.statemachine.events.idle.ResetOriginEvent;
import via.rider.statemachine.events.toolbar.ClickPositiveWavConfirmationEvent;
import via.rider.statemachine.events.toolbar.ClickToolbarWavButtonEvent;
import via.rider.statemachine.events.toolbar.WavToggleUpdateResponseEvent;
import via.rider.statemachine.states.idle.RequestingWavToggleInOriginState;
import via.statemachine.analytics.AbstractAnalyticsLog;
import via.statemachine.analytics.AutoEventAnalyticsHandler;
import via.statemachine.analytics.AutoStateAnalyticsHandler;
import via.statemachine.analytics.EventAnalyticsLog;

/**
 * The analytics handlers that the processor generates from the @AutoEventAnalytics and
 * @AutoStateAnalytics classes, wired into the app's TripStateMachine as it wires them (the logs go
 * to a list here): the server's answer to a WAV toggle requested on the pick-up yields one
 * "wav_toggle" log.
 */
@RunWith(RobolectricTestRunner.class)
public class WavToggleAnalyticsLogTest {

    /**
     * getInstance hands every test the same machine, so its state and tracker carry over between
     * tests unless they are reset here.
     */
    private final TripStateMachine machine = TripStateMachine.getInstance();
    /**
     * Collects every log the tracker receives, state logs and event logs alike; wavToggleLog picks
     * out the one that matters.
     */
    private final List<AbstractAnalyticsLog> logs = new ArrayList<>();

    @Before
    public void setUp() {
        machine.setAnalyticsTracker(logs::add, new AutoStateAnalyticsHandler(), new AutoEventAnalyticsHandler());
        // The two resets give the machine a known idle start, whatever state an earlier test left
        // it in.
        machine.dispatch(ResetDestinationEvent.class);
        machine.dispatch(ResetOriginEvent.class);
        machine.dispatch(ClickToolbarWavButtonEvent.class);
        machine.dispatch(ClickPositiveWavConfirmationEvent.class);
        // Guards the precondition: the response events in the tests are dispatched in this state.
        assertEquals(RequestingWavToggleInOriginState.class, machine.getStateType());
    }

    @After
    public void tearDown() {
        // Puts the app's own tracker back, so later tests on the same singleton do not write into
        // this test's list.
        machine.setAnalyticsTracker(AnalyticsComponent.get().getAnalyticsTracker(),
                new AutoStateAnalyticsHandler(), new AutoEventAnalyticsHandler());
    }

    @Test
    public void wavToggleResponseLogsTheRidersChoice() throws Exception {
        machine.dispatch(WavToggleUpdateResponseEvent.class,
                account("{\"uuid\":\"r1\",\"wav_info\":{\"is_wav_required\":true,\"wav_title\":\"WAV\"}}"));

        EventAnalyticsLog log = wavToggleLog();
        assertEquals("Yes", log.getParameters().get("is_wav"));
        assertEquals("map", log.getParameters().get("source"));
    }

    @Test
    public void responseWithoutWavInfoLeavesIsWavOut() throws Exception {
        // Without wav_info in the account, the log must leave out the is_wav key entirely, while
        // source is still set.
        machine.dispatch(WavToggleUpdateResponseEvent.class, account("{\"uuid\":\"r1\"}"));

        EventAnalyticsLog log = wavToggleLog();
        assertFalse(log.getParameters().containsKey("is_wav"));
        assertEquals("map", log.getParameters().get("source"));
    }

    private static GetAccountResponse account(String json) throws Exception {
        // Uses a default ObjectMapper; any parse failure propagates out of the test as an
        // exception.
        return new ObjectMapper().readValue(json, GetAccountResponse.class);
    }

    private EventAnalyticsLog wavToggleLog() {
        List<EventAnalyticsLog> found = new ArrayList<>();
        for (AbstractAnalyticsLog log : logs) {
            if (log instanceof EventAnalyticsLog && "wav_toggle".equals(((EventAnalyticsLog) log).getName())) {
                found.add((EventAnalyticsLog) log);
            }
        }
        // Exactly one wav_toggle log must exist, so none or a duplicate fails here before any
        // parameter is checked.
        assertEquals(1, found.size());
        return found.get(0);
    }
}
