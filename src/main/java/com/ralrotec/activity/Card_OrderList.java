package com.ralrotec.activity;

import com.ralrotec.cinemacard.Buy_and_Book_Record_List;

/**
 * The card's ticket purchases (the card detail page's "购票记录"): the record list without a
 * "type" extra, which lists the purchases.
 */
public class Card_OrderList extends Buy_and_Book_Record_List {
}
