/*
 * Abstract contract with no state and no code of its own: each subclass supplies its own storage
 * behind the text, picture and check-result accessors. Callers can then read and write any
 * subclass the same way through this base type.
 */
package com.obdetix.service.entity;

public abstract class BaseFormWithCameraBean {

    public abstract String getBaseContents();

    public abstract void setBaseContents(String baseContents);

    public abstract String getBaseItemCode();

    public abstract void setBaseItemCode(String baseItemCode);

    public abstract String getBaseItemField();

    public abstract void setBaseItemField(String baseItemField);

    public abstract int getBaseIsPicture() ;

    public abstract void setBaseIsPicture(int baseIsPicture);

    public abstract String getBasePicture();

    public abstract void setBasePicture(String basePicture);

    public abstract int getBasCheckResult() ;

    public abstract void setBaseCheckResult(int basCheckResult) ;

    public abstract String getBaseCheckValue() ;

    public abstract void setBaseCheckValue(String baseCheckValue) ;

}
