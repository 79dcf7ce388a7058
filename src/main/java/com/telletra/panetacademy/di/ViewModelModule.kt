/*
 * Registers, in a Koin module, how to build each screen's view model, so screens fetch them from
 * Koin instead of constructing them. Each entry passes one constructor argument that Koin resolves
 * from another loaded module.
 */
package com.telletra.panetacademy.di

import com.telletra.panetacademy.base.BaseViewModel
import com.telletra.panetacademy.ui.contact_us_fragment.ContactUsViewModel
import com.telletra.panetacademy.ui.courses_fragment.CoursesViewModel
import com.telletra.panetacademy.ui.details_lecture_activity.DetailLectureViewModel
import com.telletra.panetacademy.ui.home_fragment.HomeViewModel
import com.telletra.panetacademy.ui.lectures_fragment.LecturesViewModel
import com.telletra.panetacademy.ui.list_of_courses_fragment.ListOfCoursesViewModel
import com.telletra.panetacademy.ui.profile_fragment.ProfileViewModel
import com.telletra.panetacademy.ui.result_courses_fragment.ResultCoursesViewModel
import com.telletra.panetacademy.ui.splash_activity.view_model.SplashViewModel
import com.telletra.panetacademy.ui.splash_activity.view_model.SplashViewModelTest
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The module only takes effect once loaded into Koin at startup; if nothing provides the type
 * get() asks for, resolution fails when a screen first requests that view model.
 */
val viewModelModule = module {
    // Koin's viewModel definitions tie each instance to its ViewModelStoreOwner, so it survives
    // configuration changes and the factory runs once per owner.
    viewModel { BaseViewModel(get()) }
    viewModel { SplashViewModel(get()) }
    viewModel { HomeViewModel(get()) }
    viewModel { ProfileViewModel(get()) }
    viewModel { CoursesViewModel(get()) }
    viewModel { ResultCoursesViewModel(get()) }
    viewModel { ListOfCoursesViewModel(get()) }
    viewModel { LecturesViewModel(get()) }
    viewModel { DetailLectureViewModel(get()) }
    viewModel { ContactUsViewModel(get()) }

    viewModel { SplashViewModelTest(get()) }
}
