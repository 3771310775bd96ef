package com.json.config;

import java.io.Serializable;

public class InstallData implements Serializable {
	private static final long serialVersionUID = 1L;
}
