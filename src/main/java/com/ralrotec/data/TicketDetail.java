package com.ralrotec.data;

import com.ralrotec.model.TicketInfo;

/**
 * The ticket detail under the name the ticket-code page reads it by; its fields are TicketInfo's.
 */
public class TicketDetail extends TicketInfo
{
}
