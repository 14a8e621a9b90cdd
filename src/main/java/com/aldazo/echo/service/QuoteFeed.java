/*
 * Supplies quote items for a list of index symbols.
 */
package com.aldazo.echo.service;

import com.spring.boxes.terms.finance.EquityIndexItem;

import java.util.List;

public interface QuoteFeed {

    List<EquityIndexItem> quotes(List<String> symbols);
}
