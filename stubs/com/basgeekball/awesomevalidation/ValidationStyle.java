// Stand-in for awesome-validation (com.basgeekball), which no registry serves for this build: how failures are shown.
package com.basgeekball.awesomevalidation;

public enum ValidationStyle {
    // The error is set on the failing EditText itself.
    BASIC
}
