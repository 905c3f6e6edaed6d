/*
 * Describes one type argument for ProcessorUtils.getParameterizedWildcardType. With isWildcard set
 * it becomes Class<? extends innerType>. Otherwise a non-null innerType gives mainType<innerType>,
 * and a null innerType gives mainType alone. mainType is not read in the wildcard case.
 */
package via.statemachine.processing.utils;

import java.lang.reflect.Type;

public class PossiblyWildcardGenericType {

    private boolean isWildcard;
    private Type mainType;
    private Type innerType;

    public PossiblyWildcardGenericType(boolean isWildcard, Type mainType, Type innerType) {
        this.isWildcard = isWildcard;
        this.mainType = mainType;
        this.innerType = innerType;
    }

    public Type getInnerType() {
        return innerType;
    }

    public Type getMainType() {
        return mainType;
    }

    public boolean isWildcard() {
        return isWildcard;
    }

    public void setInnerType(Type innerType) {
        this.innerType = innerType;
    }

    public void setMainType(Type mainType) {
        this.mainType = mainType;
    }

    public void setWildcard(boolean wildcard) {
        isWildcard = wildcard;
    }
}
