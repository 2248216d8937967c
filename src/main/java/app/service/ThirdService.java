/*
 * Final BaseService subclass with no members of its own; IndexedProvider index 0 creates it.
 */
package app.service;

import base.BaseService;

public final class ThirdService extends BaseService {
}
