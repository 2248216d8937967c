/*
 * Final BaseService subclass with no members of its own; IndexedProvider index 1 creates it.
 */
package app.service;

import base.BaseService;

public final class FourthService extends BaseService {
}
