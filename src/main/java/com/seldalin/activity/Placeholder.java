/*
 * Empty class with no fields or methods in this package.
 */
package com.seldalin.activity;

class Placeholder {
}
