/*
 * Declares a person as a freezable data item that exposes its display name.
 */
package com.google.android.gms.plus.model.people;

public abstract interface Person
  extends com.google.android.gms.common.data.Freezable<Person>
{
  public abstract String getDisplayName();
}
