// Stand-in for the market quote feed, which cannot be reached here: it reads the quotes from echo.stub.quotes.
package com.aldazo.echo.stub;

import com.aldazo.echo.service.QuoteFeed;
import com.spring.boxes.terms.finance.EquityIndexItem;

import java.math.BigDecimal;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class StubQuoteFeed implements QuoteFeed {

    private final Environment environment;

    @Override
    public List<EquityIndexItem> quotes(List<String> symbols) {
        return symbols.stream().map(symbol -> {
            String quote = "echo.stub.quotes." + symbol + ".";
            return new EquityIndexItem(symbol, environment.getProperty(quote + "name"), environment.getProperty(quote + "price", BigDecimal.class),
                    environment.getProperty(quote + "prev-close", BigDecimal.class), null, null);
        }).toList();
    }
}
