/*
 * Declares an empty class with no fields, constructor arguments or methods.
 */
package com.example.mya1ppli7cation0.adapter

class NodeBeanExternalSyntheticBackport0
