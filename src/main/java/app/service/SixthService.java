/*
 * Final BaseService subclass with no members of its own; IndexedProvider index 3 creates it.
 */
package app.service;

import base.BaseService;

public final class SixthService extends BaseService {
}
