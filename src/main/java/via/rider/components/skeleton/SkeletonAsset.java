package via.rider.components.skeleton;

import java.io.IOException;
import java.util.Arrays;

import via.rider.ViaRiderApplication;

public class SkeletonAsset {

    private String fileName;

    public SkeletonAsset(String fileName) {
        this.fileName = fileName;
    }

    /**
     * @return the Lottie file name
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * @return true if the lottie file exists in the asset folder
     */
    public boolean isAvailable() {
        // Looks only at the top level of the assets folder; files in subfolders are not found. An
        // IOException counts as unavailable.
        try {
            String[] allAssets = ViaRiderApplication.getInstance().getResources().getAssets().list("");
            if (allAssets != null && Arrays.asList(allAssets).contains(getFileName())) {
                return true;
            }
        } catch (IOException e) {
            //no-op
        }
        return false;
    }
}
