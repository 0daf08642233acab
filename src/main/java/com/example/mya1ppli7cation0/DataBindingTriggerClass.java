/*
 * Declares an empty public class with no fields or methods.
 */
package com.example.mya1ppli7cation0;

public class DataBindingTriggerClass {
}
