/*
 * Supplies the state-side types (IStateAnalyticsHandler, State and StateAnalyticsLog) to
 * AbstractAnalyticsClassGenerator, and stores the base class's generated flag through the
 * setWasGenerated and wasGenerated overrides.
 */
package via.statemachine.processing.generators;

import java.util.List;

import via.statemachine.State;
import via.statemachine.TypeAndPayload;
import via.statemachine.analytics.AbstractAnalyticsLog;
import via.statemachine.analytics.StateAnalyticsLog;
import via.statemachine.interfaces.IStateAnalyticsHandler;
import via.statemachine.interfaces.IStateOrEventAnalyticsHandler;
import via.statemachine.processing.elements.AutoStateAnalyticsHandlerElement;

public class AutoStateAnalyticsClassGenerator extends AbstractAnalyticsClassGenerator<AutoStateAnalyticsHandlerElement>
{
	/**
	 * Static, so every instance of this generator in the same JVM shares one flag, separate from
	 * the flag in AutoEventAnalyticsClassGenerator.
	 */
	private static boolean mWasGenerated = false;

	public AutoStateAnalyticsClassGenerator(List<AutoStateAnalyticsHandlerElement> elements)
	{
		super(elements);
	}

	@Override
	protected Class<? extends IStateOrEventAnalyticsHandler> getStateOrEventAnalyticsHandler()
	{
		return IStateAnalyticsHandler.class;
	}

	@Override
	protected Class<? extends TypeAndPayload> getStateOrEventClass()
	{
		return State.class;
	}

	@Override
	protected Class<? extends AbstractAnalyticsLog> getStateOrEventAnalyticsLogClass()
	{
		return StateAnalyticsLog.class;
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
