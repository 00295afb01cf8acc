-- Seed data of the mticket cache, run by app.cache.database.DatabaseHelper after master_sqlite_mticket_v1.sql:
-- the countries of the airports the app serves (country id -> currency, as the search sends it).
INSERT INTO Country_Tbl (_id, name, currency, symbol, priceformat, decimals, minmob, maxmob, addr_lookup, isdcode, alpha2_code, alpha3_code, numeric_code) VALUES (638, 'Malaysia', 'MYR', 'RM', '{CURRENCY} {PRICE}', 2, 9, 10, 0, 60, 'MY', 'MYS', 458);
INSERT INTO Country_Tbl (_id, name, currency, symbol, priceformat, decimals, minmob, maxmob, addr_lookup, isdcode, alpha2_code, alpha3_code, numeric_code) VALUES (642, 'Singapore', 'SGD', 'S$', '{CURRENCY} {PRICE}', 2, 8, 8, 0, 65, 'SG', 'SGP', 702);
INSERT INTO Country_Tbl (_id, name, currency, symbol, priceformat, decimals, minmob, maxmob, addr_lookup, isdcode, alpha2_code, alpha3_code, numeric_code) VALUES (644, 'Thailand', 'THB', '฿', '{CURRENCY} {PRICE}', 2, 9, 9, 0, 66, 'TH', 'THA', 764);
