/*
 * Declares an empty public class with no fields or methods.
 */
package net.priderex.mifang.bean;

public class Appraisal {
}
