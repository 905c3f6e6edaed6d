/*
 * Supplies the event-side types (IEventAnalyticsHandler, Event and EventAnalyticsLog) to
 * AbstractAnalyticsClassGenerator, and stores the base class's generated flag through the
 * setWasGenerated and wasGenerated overrides.
 */
package via.statemachine.processing.generators;

import java.util.List;

import via.statemachine.Event;
import via.statemachine.TypeAndPayload;
import via.statemachine.analytics.AbstractAnalyticsLog;
import via.statemachine.analytics.EventAnalyticsLog;
import via.statemachine.interfaces.IEventAnalyticsHandler;
import via.statemachine.interfaces.IStateOrEventAnalyticsHandler;
import via.statemachine.processing.elements.AutoEventAnalyticsHandlerElement;

public class AutoEventAnalyticsClassGenerator extends AbstractAnalyticsClassGenerator<AutoEventAnalyticsHandlerElement>
{
	/**
	 * Static, so every instance of this generator in the same JVM reads and writes one shared
	 * flag, separate from the flag in AutoStateAnalyticsClassGenerator.
	 */
	private static boolean mWasGenerated = false;

	public AutoEventAnalyticsClassGenerator(List<AutoEventAnalyticsHandlerElement> elements)
	{
		super(elements);
	}

	@Override
	protected Class<? extends IStateOrEventAnalyticsHandler> getStateOrEventAnalyticsHandler()
	{
		return IEventAnalyticsHandler.class;
	}

	@Override
	protected Class<? extends TypeAndPayload> getStateOrEventClass()
	{
		return Event.class;
	}

	@Override
	protected Class<? extends AbstractAnalyticsLog> getStateOrEventAnalyticsLogClass()
	{
		return EventAnalyticsLog.class;
	}

	@Override
	protected void setWasGenerated(boolean wasGenerated)
	{
		// Writes the static field, so setting the flag through one instance is seen by all others.
		mWasGenerated = wasGenerated;
	}

	@Override
	protected boolean wasGenerated()
	{
		return mWasGenerated;
	}
}
