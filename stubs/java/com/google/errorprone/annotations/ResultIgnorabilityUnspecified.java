package com.google.errorprone.annotations;

import java.lang.annotation.Documented;

/**
 * Stands in for Error Prone's annotation of the same name (com.google.errorprone:error_prone_annotations,
 * not served here): a marker for static analysis with no effect at run time.
 */
@Documented
public @interface ResultIgnorabilityUnspecified {
}
