package com.json.Match;

import java.io.Serializable;

/**
 * One entry of a match day's teamList. No caller reads its members, so it declares none.
 */
public class MatchTeamList implements Serializable {
	private static final long serialVersionUID = 1L;
}
