/*
 * Hands out one shared HomeController and one shared UserController. Each is created on its first
 * request and then kept in a static field, so every later caller gets the same object for the life
 * of the process.
 */
package com.dorverex.yashiji.common.util;

import com.dorverex.yashiji.common.controller.HomeController;
import com.dorverex.yashiji.common.controller.UserController;

public class ControllerUtils {

    private static HomeController homeController;
    private static UserController userController;

    public static HomeController getHomeControllerInstance() {
        if (homeController == null) {
            homeController = new HomeController();
        }
        return homeController;
    }

    public static UserController getUserControllerInstance(){
        if (userController ==  null) {
            userController = new UserController();
        }
        return userController;
    }
}
