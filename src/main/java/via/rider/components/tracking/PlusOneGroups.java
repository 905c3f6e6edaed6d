/*
 * Holds four lists of PlusOneType together with a passenger total for each list;
 * PlusOneManager.totalPassengers computes the four totals once in the constructor, and the getters
 * return the stored lists and those precomputed totals.
 */
package via.rider.components.tracking;

import java.util.List;

import via.rider.frontend.entity.rider.PlusOneType;
import via.rider.managers.PlusOneManager;

public class PlusOneGroups {

    /**
     * Each count is fixed at construction, so later changes to the matching list made through its
     * getter are not reflected here.
     */
    private final int firstCount;
    private final int secondCount;
    private final int thirdCount;
    private final int fourthCount;
    private List<PlusOneType> firstTypes;
    private List<PlusOneType> secondTypes;
    private List<PlusOneType> thirdTypes;
    private List<PlusOneType> fourthTypes;

    public PlusOneGroups(List<PlusOneType> firstTypes, List<PlusOneType> secondTypes, List<PlusOneType> thirdTypes, List<PlusOneType> fourthTypes) {
        firstCount = PlusOneManager.totalPassengers(firstTypes);
        secondCount = PlusOneManager.totalPassengers(secondTypes);
        thirdCount = PlusOneManager.totalPassengers(thirdTypes);
        fourthCount = PlusOneManager.totalPassengers(fourthTypes);
        // The lists are kept as the references passed in, so the caller and this object share
        // them.
        this.firstTypes = firstTypes;
        this.secondTypes = secondTypes;
        this.thirdTypes = thirdTypes;
        this.fourthTypes = fourthTypes;
    }

    public int getFourthCount() {
        return fourthCount;
    }

    public int getSecondCount() {
        return secondCount;
    }

    public List<PlusOneType> getFourthTypes() {
        return fourthTypes;
    }

    public List<PlusOneType> getSecondTypes() {
        return secondTypes;
    }

    public int getThirdCount() {
        return thirdCount;
    }

    public int getFirstCount() {
        return firstCount;
    }

    public List<PlusOneType> getThirdTypes() {
        return thirdTypes;
    }

    public List<PlusOneType> getFirstTypes() {
        return firstTypes;
    }
}
