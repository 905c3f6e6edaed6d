/*
 * Copies the parameters, service provider id and link out of an mParticle attribution result,
 * together with a needs-handling flag, and passes them between components as a Parcelable. A null
 * attribution result leaves the parameters and link null and the id 0. The JSON parameters travel
 * as a presence byte followed by their text.
 */
package via.rider.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.mparticle.AttributionResult;

import org.json.JSONException;
import org.json.JSONObject;

public class MParticleDeeplink implements Parcelable {

    private JSONObject parameters;
    private int serviceProviderId;
    private String link;
    private boolean needToHandle;

    public MParticleDeeplink(@Nullable AttributionResult attributionResult, boolean needToHandle) {
        if (attributionResult != null) {
            this.parameters = attributionResult.getParameters();
            this.serviceProviderId = attributionResult.getServiceProviderId();
            this.link = attributionResult.getLink();
        }
        this.needToHandle = needToHandle;
    }

    public JSONObject getParameters() {
        return parameters;
    }

    public String getLink() {
        return link;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getServiceProviderId() {
        return serviceProviderId;
    }

    public boolean isNeedToHandle() {
        return needToHandle;
    }

    @Override
    public String toString() {
        return "URL: " + link + "; NeedToHandle: " + needToHandle + "; ServiceId: " + serviceProviderId + "; Body: " + (parameters != null ? parameters.toString() : "null");
    }

    //Parcel
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The byte marks whether parameters follow, so the reader can tell a null object from an
        // empty one.
        if (parameters == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeString(parameters.toString());
        }
        dest.writeInt(this.serviceProviderId);
        dest.writeString(this.link);
        // The boolean is written as a byte, 1 for true and 0 for false.
        dest.writeByte(this.needToHandle ? (byte) 1 : (byte) 0);
    }

    protected MParticleDeeplink(Parcel in) {
        try {
            // A zero marker means no JSON string was written, so nothing more is read for
            // parameters.
            this.parameters = in.readByte() == 0x00 ? null : new JSONObject(in.readString());
            this.serviceProviderId = in.readInt();
            this.link = in.readString();
            this.needToHandle = in.readByte() != 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static final Creator<MParticleDeeplink> CREATOR = new Creator<MParticleDeeplink>() {
        @Override
        public MParticleDeeplink createFromParcel(Parcel source) {
            return new MParticleDeeplink(source);
        }

        @Override
        public MParticleDeeplink[] newArray(int size) {
            return new MParticleDeeplink[size];
        }
    };

}
