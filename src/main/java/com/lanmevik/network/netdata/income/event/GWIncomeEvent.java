/*
 * An empty subclass of GWBaseEvent that adds no fields or behaviour, only its own type.
 */
package com.lanmevik.network.netdata.income.event;

import com.lanmevik.busEvent.GWBaseEvent;

public class GWIncomeEvent extends GWBaseEvent {

}
