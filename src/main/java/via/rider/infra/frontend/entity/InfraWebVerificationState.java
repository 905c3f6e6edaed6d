/*
 * Serializable Jackson data object holding two strings, read and written under the JSON keys
 * "stage" and "env".
 */
package via.rider.infra.frontend.entity;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class InfraWebVerificationState implements Serializable {
	private String mStage;
	private String mEnv;

	@JsonCreator
	public InfraWebVerificationState(@JsonProperty("stage") String stage,
			@JsonProperty("env") String env) {
		mStage = stage;
		mEnv = env;
	}

	@JsonProperty("env")
	public String getEnv() {
		return mEnv;
	}

	@JsonProperty("stage")
	public String getStage() {
		return mStage;
	}
}
