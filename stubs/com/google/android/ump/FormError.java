/*
 * Stand-in for the User Messaging Platform's FormError (the consent service can't run here): only
 * the type that its failure listeners take.
 */
package com.google.android.ump;

public class FormError {
}
