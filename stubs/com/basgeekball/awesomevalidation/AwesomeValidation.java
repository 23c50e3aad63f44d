// Stand-in for awesome-validation (com.basgeekball), which no registry serves for this build: regex checks on EditText fields, failures shown with EditText.setError.
package com.basgeekball.awesomevalidation;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class AwesomeValidation {

    private final ValidationStyle mStyle;
    private final ArrayList<EditText> mFields = new ArrayList<>();
    private final ArrayList<Pattern> mPatterns = new ArrayList<>();
    private final ArrayList<String> mErrors = new ArrayList<>();

    public AwesomeValidation(ValidationStyle style) {
        mStyle = style;
    }

    /**
     * The whole text of the field must match regex.
     */
    public void addValidation(EditText editText, String regex, String errMsg) {
        mFields.add(editText);
        mPatterns.add(Pattern.compile(regex));
        mErrors.add(errMsg);
    }

    /**
     * Sets the error on every failing field and clears it on the others; true when all pass.
     */
    public boolean validate() {
        boolean valid = true;
        for (int i = 0; i < mFields.size(); i++) {
            EditText field = mFields.get(i);
            if (mPatterns.get(i).matcher(field.getText().toString()).matches()) {
                field.setError(null);
            } else {
                field.setError(mErrors.get(i));
                valid = false;
            }
        }
        return valid;
    }
}
