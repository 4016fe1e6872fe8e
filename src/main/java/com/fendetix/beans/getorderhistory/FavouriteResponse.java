/*
 * Declares an empty public class with no fields or methods.
 */
package com.fendetix.beans.getorderhistory;

public class FavouriteResponse {

}
