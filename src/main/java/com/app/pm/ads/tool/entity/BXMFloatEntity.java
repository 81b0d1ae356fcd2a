package com.app.pm.ads.tool.entity;

import java.io.Serializable;

public class BXMFloatEntity implements Serializable {
}
