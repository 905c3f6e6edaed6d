package zendesk.configurations;

import java.io.Serializable;

/**
 * Settings for one screen of the support SDK, carried in a Bundle, Intent or Map under one key
 * (see {@link ConfigurationHelper}).
 */
public interface Configuration extends Serializable {
}
