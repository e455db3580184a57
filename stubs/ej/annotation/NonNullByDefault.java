/*
 * Stand-in for the NonNullByDefault annotation of the maker's separate null-analysis annotation library, which no
 * registry here serves. It only marks a package; nothing reads it at run time.
 */
package ej.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a package whose types, parameters and return values are non-null unless stated otherwise.
 */
@Target(ElementType.PACKAGE)
public @interface NonNullByDefault {
}
