/*
 * Final BaseService subclass with no members of its own; IndexedProvider index 4 creates it.
 */
package app.service;

import base.BaseService;

public final class SeventhService extends BaseService {
}
