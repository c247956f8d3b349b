// Stand-in for LitePal's record base class (the ORM is not on any registry served here). Nothing
// in the app saves or loads records, so it stays empty.
package org.litepal.crud;

public class LitePalSupport {
}
