package com.sz.qjt.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The reservations that share one start time.
 */
public class CoachReservationParent implements Serializable {
	public String mBeginTime = "";
	public List<CoachReservation> mCoachReservationList = new ArrayList<CoachReservation>();
}
