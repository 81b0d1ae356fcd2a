/*
 * Declares no fields or methods and serves only as a type.
 */
package com.app.pm.ads.tool.entity;

public class BXMFloatEntity {
}
