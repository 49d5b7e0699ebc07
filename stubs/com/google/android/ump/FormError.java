// Stand-in for Google's User Messaging Platform (com.google.android.ump), which no Maven registry
// serves here. Only the type is needed; consent never fails, so no instance is made.
package com.google.android.ump;

public class FormError {
}
